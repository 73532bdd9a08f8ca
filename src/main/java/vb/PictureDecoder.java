package vb;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;

import z2.c_2;

public class PictureDecoder implements ResourceDecoder<InputStream, c_2> {
    @Override
    public boolean handles(InputStream source, Options options) {
        return true;
    }

    @Override
    public Resource<c_2> decode(InputStream source, int width, int height, Options options) throws IOException {
        return new SimpleResource<>(c_2.getFromInputStream(source));
    }
}
