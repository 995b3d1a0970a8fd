package br.org.lanmelia.splinker.gui.install;

import javax.swing.table.AbstractTableModel;

/**
 * Two columns: the Darwin Core term and the local field mapped to it. Only the local field is
 * edited, straight into columnValues, which SettingMapFields saves.
 */
public class SettingMapFieldsTableModel extends AbstractTableModel {

    String[][] columnValues;

    public SettingMapFieldsTableModel(String[][] columnValues) {
        this.columnValues = columnValues;
    }

    public int getRowCount() {
        return columnValues.length;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int col) {
        return columnValues[row][col];
    }

    public boolean isCellEditable(int row, int col) {
        return col == 1;
    }

    public void setValueAt(Object value, int row, int col) {
        columnValues[row][col] = (String) value;
        fireTableCellUpdated(row, col);
    }
}
