package com.tordafen.stickers.love.affection.friendship;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Sets up what every screen relies on: Utilidades' context (preferences and remote config) and
 * Fresco, before any SimpleDraweeView is inflated.
 */
public class StickersApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new Utilidades(this);
        // A Java-only image pipeline: it needs none of Fresco's native libraries.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config, null, false);
    }
}
