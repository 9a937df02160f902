package com.smart;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates GlideApp, GlideRequests and GlideRequest in this
 * package from this module. No options are changed.
 */
@GlideModule
public final class SmartGlideModule extends AppGlideModule {
}
