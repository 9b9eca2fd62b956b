package org.galmera.risale_inur.extension.rafyoneticisi.raftarzsecimi;

import y2.a_2;

/**
 * Empty subclass; all behaviour comes from its superclass a_2.
 */
public final class MyAppGlideModule extends a_2 {

}
