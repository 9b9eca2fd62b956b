package org.galmera.risale_inur.extension.rafyoneticisi.raftarzsecimi;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass; all behaviour comes from its superclass a_2.
 */
public final class MyAppGlideModule extends AppGlideModule {

}
