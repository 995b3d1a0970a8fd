/*
 * Keeps a registration ID, a state, a record count and a '#' marker in an 18-byte binary file. The
 * constructor loads the file, or recreates it with zeros when it is absent or unreadable. Each
 * getter rereads the whole file before returning its field. Each setter rewrites all four fields,
 * so the file is the state shared between calls.
 */
package br.org.lanmelia.splinker.database;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log.Logger;

public class PersistentData
{
    File  f_file;
    long  f_reg_id;
    int   f_state;
    char  f_mark;
    int   f_nrecords;
    Logger  f_logger;


    public PersistentData(Logger logger,String nm) throws IOException
    {
        f_logger = logger;
        f_file = new File(nm);

        // A file that exists but is shorter than 18 bytes, or whose marker is not '#', falls
        // through here and is replaced with defaults.
        if(f_file.exists() == true && read() == true)
            return;

        f_file.delete();
        f_file.createNewFile();
        f_reg_id = 0;
        f_state = 0;
        f_mark = '#';
        f_nrecords = 0;
        write();
    }

    public long getRegID()
    {
        read();
        return f_reg_id;
    }

    public void setRegID(long l)
    {
        f_reg_id = l;
        write();
    }

    public int getState()
    {
        read();
        return f_state;
    }

    public void setState(int i)
    {
        f_state = i;
        write();
    }

    public int getNumRecords()
    {
        read();
        return f_nrecords;
    }

    public void setNumRecords(int i)
    {
        f_nrecords = i;
        write();
    }

    private boolean read()
    {
        try
        {
            FileInputStream  fi = new FileInputStream(f_file);
            DataInputStream  di = new DataInputStream(fi);
            f_reg_id = di.readLong();
            f_state = di.readInt();
            f_mark = di.readChar();
            f_nrecords = di.readInt();
            di.close();
            if(f_mark == '#') return true;
            else return false;
        }
        catch(Exception e){ return false; }
    }

    private void write()
    {
        try
        {
            FileOutputStream  fo = new FileOutputStream(f_file);
            DataOutputStream  dos = new DataOutputStream(fo);
            // The write order must match read: long, int, char, int.
            dos.writeLong(f_reg_id);
            dos.writeInt(f_state);
            dos.writeChar(f_mark);
            dos.writeInt(f_nrecords);
            dos.flush();
            dos.close();
        }
        catch(Exception e){}
    }
}
