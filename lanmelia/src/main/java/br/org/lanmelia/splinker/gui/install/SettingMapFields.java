/*
 * An internal frame that shows a two-column table of field mappings, lets the user edit it, and
 * saves the result. The constructor builds the widgets once through jbInit. The bolInstall flag
 * chooses between install mode, with Finish and Cancel buttons and an Escape binding, and edit
 * mode, with a single save button. initialize must then be called with the data; it swaps in a
 * real table model and applies localized texts. The next button writes the current model out and,
 * in install mode, finishes installation and closes the wizard windows.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.MapFieldsReaderWriter;
import br.org.lanmelia.splinker.install.FinalizeInstall_impl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

public class SettingMapFields extends JInternalFrame {

    JTextArea jTextAreaMsg1 = new JTextArea();
    JButton jButtonNext = new JButton();
    JButton jButtonCancel = new JButton();
    JPanel jPanel = new JPanel();
    /**
     * Fixed at construction. jbInit reads it to decide which buttons exist, and initialize and
     * jButtonNext_actionPerformed read it again.
     */
    boolean bolInstall;
    JFrame frmParent;
    /**
     * A placeholder one-row model with two empty cells, so the table already has two columns
     * before initialize replaces it. jButtonNext_actionPerformed reads whichever model is current.
     */
    SettingMapFieldsTableModel model =
            new SettingMapFieldsTableModel(new String[][]{{"", ""}});
    JTable jTable1 = new JTable(model);
    JScrollPane jScrollPane11 = new JScrollPane(jTable1);

    /**
     * If jbInit throws, the stack trace is only printed and the frame may be left half-built.
     */
    public SettingMapFields(boolean bolInstall) {
        this.bolInstall = bolInstall;
        try {
            jbInit();
            pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setTitle("Mapeamento dos Dados");
        this.getContentPane().setLayout(new BorderLayout());

        /* 1st line instruction */
        jTextAreaMsg1.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        jTextAreaMsg1.setEnabled(true);
        jTextAreaMsg1.setForeground(Color.black);
        jTextAreaMsg1.setOpaque(false);
        jTextAreaMsg1.setEditable(false);
        jTextAreaMsg1.setText("Edite se necessário o mapeamento dos campos abaixo:");
        jTextAreaMsg1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(jTextAreaMsg1, BorderLayout.NORTH);

        // This preferred size is what pack uses to size the table area.
        jScrollPane11.setPreferredSize(new Dimension(300, 200));

        /*Table: fields x indexes */
        jScrollPane11.setViewportView(jTable1);
        this.getContentPane().add(jScrollPane11);

        /* next button */
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BorderLayout());
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Only install mode labels, wires and adds jButtonCancel and binds Escape. In edit mode
        // the cancel button is never placed in any panel.
        if (bolInstall) {
            jButtonNext.setText("Finalizar");
            jButtonCancel.setText("Cancelar");

            jButtonCancel.setBorder(BorderFactory.createCompoundBorder(
                    new BevelBorder(BevelBorder.RAISED),
                    BorderFactory.createEmptyBorder(2, 15, 2, 15)));

            jButtonCancel.addActionListener(new SettingMapFields_jButtonCancel_actionAdapter(this));
            jButtonCancel.setMaximumSize(new Dimension(73, 25));
            jButtonCancel.setMinimumSize(new Dimension(73, 25));
            jButtonCancel.setActionCommand("jButtonCancel");
            buttonsPanel.add(jButtonCancel, BorderLayout.WEST);

            // ESCAPE key binding
            SettingMapFieldsEscapeAction abstractAction =
                    new SettingMapFieldsEscapeAction(this);
            // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child has focus. The shared name
            // "ESCAPE" links this input-map entry to the action-map entry below.
            this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
            this.getRootPane().getActionMap().put("ESCAPE", abstractAction);
        } else {
            jButtonNext.setText("Salvar Alterações");
        }

        jButtonNext.addActionListener(new SettingMapFields_jButtonNext_actionAdapter(this));

        jButtonNext.setBorder(BorderFactory.createCompoundBorder(
                new BevelBorder(BevelBorder.RAISED),
                BorderFactory.createEmptyBorder(2, 15, 2, 15)));

        jButtonNext.setEnabled(true);
        jButtonNext.setActionCommand("jButtonNext");
        buttonsPanel.add(jButtonNext, BorderLayout.EAST);
        this.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
    }

    /**
     * Replaces both the field and the table's model, so later saves use these rows. Setting min
     * and max to 130 pins column 0 at 130 pixels wide.
     */
    public void initialize(String[][] settingMapFields) {
        model = new SettingMapFieldsTableModel(settingMapFields);
        jTable1.setModel(model);

        jTable1.getColumnModel().getColumn(0).setWidth(130);
        jTable1.getColumnModel().getColumn(0).setMinWidth(130);
        jTable1.getColumnModel().getColumn(0).setMaxWidth(130);
        jTable1.getColumnModel().getColumn(0).setResizable(false);

        // When no resource bundle is loaded, the Portuguese texts from jbInit stay, and the
        // headers and resize mode are left at their defaults.
        if (GeneralProperties.res != null) {
            setTitle(GeneralProperties.res.getString("L119"));
            jTextAreaMsg1.setText(GeneralProperties.res.getString("L120"));
            if (bolInstall) {
                jButtonNext.setText(GeneralProperties.res.getString("L118"));
                jButtonCancel.setText(GeneralProperties.res.getString("L001"));
            }

            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
            jTable1.getColumnModel().getColumn(0).setHeaderValue(GeneralProperties.res.getString("L132"));
            jTable1.getColumnModel().getColumn(1).setHeaderValue(GeneralProperties.res.getString("L133"));
            jTable1.getTableHeader().resizeAndRepaint();
        }

        // Packs again because the new rows, title and button texts change the preferred size.
        pack();
    }

    /** Registra o frame pai.
     * @param frmParent
     */
    public void setParentFrame(JFrame frmParent) {
        this.frmParent = frmParent;
    }

    public void jButtonNext_actionPerformed(ActionEvent e) {
        // A cell still being edited keeps its text in the editor until editing stops.
        if (jTable1.isEditing()) jTable1.getCellEditor().stopCellEditing();
        MapFieldsReaderWriter mapFieldsReaderWriter =
            new MapFieldsReaderWriter(model.columnValues);
        mapFieldsReaderWriter.save();

        // Order matters here: the mapping is saved first, then installation is finalized, and the
        // next window is created before the first-run window and this frame are disposed.
        if (bolInstall) {
            /* finaliza as configurações necessárias para o funcionamento do spLinker */
            FinalizeInstall_impl finalizeInstall = new FinalizeInstall_impl();
            finalizeInstall.save();

            new FInstalation();
            FirstRunning.initWindow.dispose();
            dispose();
        }
    }


    /**
     * Ends the whole application, not just this frame, after logging. Edits made in the table are
     * not saved.
     */
    public void jButtonCancel_actionPerformed(ActionEvent e) {
        dispose();
        GeneralProperties.logger.info("-----------------End of Configuration Wizard-----------------");
        System.exit(0);
    }
}
