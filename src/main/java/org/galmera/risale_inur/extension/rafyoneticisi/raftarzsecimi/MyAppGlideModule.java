package org.galmera.risale_inur.extension.rafyoneticisi.raftarzsecimi;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass; all behaviour comes from its superclass AppGlideModule.
 */
public final class MyAppGlideModule extends AppGlideModule {

}
