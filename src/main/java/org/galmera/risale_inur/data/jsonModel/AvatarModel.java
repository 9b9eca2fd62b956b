/*
 * A plain holder with two public int fields, id and lig, set directly.
 */
package org.galmera.risale_inur.data.jsonModel;

public class AvatarModel {
    public int id;
    public int lig;
}
