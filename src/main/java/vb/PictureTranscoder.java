package vb;

import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import z2.c_2;

public class PictureTranscoder implements ResourceTranscoder<c_2, PictureDrawable> {
    @Override
    public Resource<PictureDrawable> transcode(Resource<c_2> toTranscode, Options options) {
        return new SimpleResource<>(new PictureDrawable(toTranscode.get().renderToPicture()));
    }
}
