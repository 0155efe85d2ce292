/*
 * A model handler whose kind fixes the model type: kind 0 takes byte arrays, kind 1 takes anything
 * whose string form is a data image URI, and other kinds take Files. buildLoad wraps the model in
 * a ModelKey and pairs it with a fetcher built from arg. arg is cast to DataTransform for kinds 0
 * and 1 and to FileStreamOpener otherwise, and width, height and options are not used.
 */
package unnamed;

import java.io.File;

public final class MultiTypeLoader implements ModelHandler {
    public final byte kind;
    public final Object arg;

    public MultiTypeLoader(Object arg, byte kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public LoadEntry buildLoad(Object model, int width, int height, Options2 options) {
        switch (this.kind){
            case 0: {
                final byte[] model1 = (byte[])model;
                return new LoadEntry(new ModelKey(model1), new UriDataFetcher(model1, (DataTransform) arg, (byte)1));
            }
            case 1: {
                final String model2 = model.toString();
                // The key is built from the original model, while the fetcher gets its string
                // form.
                return new LoadEntry(new ModelKey(model), new UriDataFetcher(model2, (DataTransform) arg));
            }
            default: {
                final File model3 = (File)model;
                return new LoadEntry(new ModelKey(model3), new LocalFileFetcher(model3, (FileStreamOpener) arg, (byte)0));
            }
        }
    }

    @Override
    public boolean canHandle(Object model) {
        switch (this.kind){
            case 0: {
                // The cast throws for a model that is not a byte array instead of returning false.
                final byte[] model1 = (byte[])model;
                return true;
            }
            case 1: {
                // Only kind 1 filters, accepting a string beginning "data:image" such as
                // "data:image/png;base64,..." and rejecting anything else.
                return model.toString().startsWith("data:image");
            }
            default: {
                // A model that is not a File throws here instead of being declined.
                final File model3 = (File)model;
                return true;
            }
        }
    }

}
