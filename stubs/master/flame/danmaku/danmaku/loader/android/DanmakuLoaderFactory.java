// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory: gives the loader of a comment format.
// The "bili" loader reads the whole stream into memory and offers it as an InputStream source.
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    /** null for a format other than TAG_BILI. */
    public static ILoader create(String tag) {
        // Each call returns a new loader here, unlike DanmakuFlameMaster, which hands out one
        // shared loader instance per format.
        return TAG_BILI.equalsIgnoreCase(tag) ? new StreamLoader() : null;
    }

    private static class StreamLoader implements ILoader {
        private IDataSource<InputStream> dataSource;

        @Override
        public IDataSource<?> getDataSource() {
            return dataSource;
        }

        @Override
        public void load(InputStream in) throws IllegalDataException {
            final byte[] bytes;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                bytes = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalDataException(e);
            }
            dataSource = new IDataSource<InputStream>() {
                @Override
                public InputStream data() {
                    return new ByteArrayInputStream(bytes);
                }

                @Override
                public void release() {
                }
            };
        }
    }
}
