/*
 * Holds a stored node row with an sh number, a file1 string and an xmladi string, set and read
 * through plain accessors.
 */
package org.galmera.risale_inur.data.local.dao;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

/**
 * Columns map to the node_veldador table; the row id is stored in the "id" column.
 */
@Table(name = "node_veldador", id = "id")
public class VeldadorRecord extends Model {


    @Column(name = "sh")
    private Integer sh;
    @Column(name = "file1")
    private String file1;
    @Column(name = "xmladi")
    private String xmladi;


    public String getFile1() {
        return file1;
    }


    /**
     * Unboxes sh, so it throws when the column was never set.
     */
    public int getSh() {
        return sh;
    }


    public String getXmladi() {
        return xmladi;
    }


    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public void setSh(Integer sh) {
        this.sh = sh;
    }

    public void setXmladi(String xmladi) {
        this.xmladi = xmladi;
    }


}
