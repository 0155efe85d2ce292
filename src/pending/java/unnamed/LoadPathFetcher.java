/*
 * Tries to serve a load from cached, already transformed resources. For each source key and each
 * resource class that has a load path, it builds a ResourceKey and looks it up in the disk cache.
 * When a cached file exists, it tries model loaders on that file until one gives load data whose
 * data class can be loaded, then starts that fetch with this object as the callback. The source,
 * path and loader indices are fields, so each startNextLoad call continues where the previous one
 * stopped. The results of the fetch come back through onDataReady or onLoadFailed and are passed
 * to FetcherReadyCallback.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class LoadPathFetcher implements FetcherGenerator, DataCallback {
    public final FetcherReadyCallback callback;
    /**
     * Starts at -1 so the first increment selects path 0.
     */
    public int loadPathIndex = -1;
    public final DecodeContext loadContext;
    public int sourceIndex;
    public List modelLoaders;
    public int loaderIndex;
    /**
     * volatile because cancel may run on another thread while a load is being started.
     */
    public volatile LoadEntry currentLoadData;
    public File cacheFile;
    public CacheKey currentSourceKey;
    public ResourceKey currentKey;

    public LoadPathFetcher(DecodeContext decodeContext, FetcherReadyCallback callback) {
        this.loadContext = decodeContext;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        // Copying to a local means the null check and the cancel call use the same LoadEntry.
        LoadEntry loadPath = this.currentLoadData;
        if (loadPath != null) {
            loadPath.fetcher.cancel();
        }
    }

    @Override
    public final void onLoadFailed(Exception e) {
        // A failure reports the ResourceKey being tried; success below also reports the source key
        // that the cached file belongs to.
        this.callback.onDataFetcherFailed(this.currentKey, e, this.currentLoadData.fetcher, 4);
    }

    @Override
    public final void onDataReady(Object data) {
        this.callback.onDataFetcherReady(this.currentSourceKey, data, this.currentLoadData.fetcher, 4, this.currentKey);
    }

    @Override
    public final boolean startNextLoad() {
        ArrayList availableKeys = this.loadContext.getCacheKeys();
        // With no source keys there is nothing to look up, so the caller has to try another way.
        if (availableKeys.isEmpty()) {
            return false;
        } else {
            DecodeContext context = this.loadContext;
            Class inputType = context.model.getClass();
            Class outputType = context.resourceClass;
            Class transformType = context.transcodeClass;
            LoaderRegistry registry = context.imageContext.getRegistry();
            Class sourceType = inputType;
            Class resultType = transformType;
            RegistryCache registryCache = registry.loadPathCache;
            // A pooled key is taken with getAndSet(null), so only one thread mutates it at a time;
            // it is refilled and put back after the lookup.
            ClassTripleKey cacheKey = (ClassTripleKey) ((AtomicReference) registryCache.holder).getAndSet(null);
            if (cacheKey == null) {
                cacheKey = new ClassTripleKey(sourceType, outputType, resultType);
            } else {
                cacheKey.first = sourceType;
                cacheKey.second = outputType;
                cacheKey.third = resultType;
            }
            List cachedPaths;
            // The lookup reuses that pooled key; reads and writes of the cache map are made while
            // holding the map's lock.
            synchronized ((StringKeyMap) registryCache.cache) {
                cachedPaths = (List) ((StringKeyMap) registryCache.cache).get(cacheKey);
            }
            ((AtomicReference) registryCache.holder).set(cacheKey);
            // On a cache miss, the resource classes are collected. Take each data class the
            // model's loaders produce, then each resource class it decodes to, and keep a class
            // only if it can be transcoded to the result type and is not already listed. For
            // example, if data classes A and B decode to [X, Y] and [X], the result is [X, Y].
            if (cachedPaths == null) {
                ArrayList pathsHolder = new ArrayList();
                ArrayList pathList = pathsHolder;
                RegistryCache loaderRegistry = registry.modelLoaderRegistry;
                ArrayList dataClasses;
                synchronized (loaderRegistry) {
                    dataClasses = ((LoaderTable) loaderRegistry.holder).getDataClasses(sourceType);
                }
                int listSize = dataClasses.size();
                int iterIndex = 0;
                while (iterIndex < listSize) {
                    Object loaderDataType = dataClasses.get(iterIndex);
                    ++iterIndex;
                    Class dataClass = (Class) loaderDataType;
                    ArrayList decoderList = registry.decoderRegistry.getResourceClasses(dataClass, outputType);
                    int decoderSize = decoderList.size();
                    int decoderIdx = 0;
                    while (decoderIdx < decoderSize) {
                        Object decoderItem = decoderList.get(decoderIdx);
                        ++decoderIdx;
                        Class decoderCls = (Class) decoderItem;
                        if (registry.transcoderRegistry.getTranscodeClasses(decoderCls, resultType).isEmpty() || pathList.contains(decoderCls)) continue;
                        pathList.add(decoderCls);
                    }
                }
                registryCache = registry.loadPathCache;
                List unmodifiablePaths = Collections.unmodifiableList(pathList);
                synchronized ((StringKeyMap) registryCache.cache) {
                    ((StringKeyMap) registryCache.cache).put(new ClassTripleKey(sourceType, outputType, resultType), unmodifiablePaths);
                }
                cachedPaths = pathList;
            }
            if (cachedPaths.isEmpty()) {
                // When the target class is File, having no path just returns false. For any other
                // target, the message naming the model and target classes goes to Errors.failWith.
                if (File.class.equals(this.loadContext.transcodeClass)) {
                    return false;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("Failed to find any load path from ");
                sb.append(this.loadContext.model.getClass());
                Errors.failWith(sb, "", this.loadContext.transcodeClass);
                return false;
            } else {
                while (true) {
                    // While cached loaders remain, each is asked to build load data for the cached
                    // file. The first one whose data class has a load path starts the fetch, and
                    // the call returns true.
                    if (this.modelLoaders != null) {
                        if (loaderIndex < this.modelLoaders.size()) {
                            currentLoadData = null;
                            boolean foundLoader = false;
                            while (!foundLoader && loaderIndex < this.modelLoaders.size()) {
                                CacheFileLoader nextLoader = (CacheFileLoader) this.modelLoaders.get(loaderIndex++);
                                File cacheFile = this.cacheFile;
                                currentLoadData = nextLoader.buildLoadData(cacheFile, this.loadContext.width, this.loadContext.height, loadContext.options);
                                if (currentLoadData != null && this.loadContext.getLoadPath(currentLoadData.fetcher.getDataClass()) != null) {
                                    currentLoadData.fetcher.loadData(loadContext.priority, this);
                                    foundLoader = true;
                                }
                            }
                            return foundLoader;
                        }
                    }
                    // This advances through (source, path) pairs in order. With 2 keys and 3 paths
                    // it visits (0,0), (0,1), (0,2), (1,0), (1,1), (1,2), then returns false.
                    ++loadPathIndex;
                    if (loadPathIndex >= cachedPaths.size()) {
                        ++sourceIndex;
                        if (sourceIndex >= availableKeys.size()) {
                            return false;
                        }
                        loadPathIndex = 0;
                    }
                    CacheKey sourceKey = (CacheKey) availableKeys.get(sourceIndex);
                    Class modelClass = (Class) cachedPaths.get(loadPathIndex);
                    ResizeMapBuilder outputTransform = loadContext.getTransformation(modelClass);
                    DecodeContext ctx = this.loadContext;
                    // The key combines the source key, signature, size, transformation, resource
                    // class and options, so a cached file matches only that exact combination.
                    ResourceKey keyRef = new ResourceKey(ctx.imageContext.arrayPool, sourceKey, ctx.signature, ctx.width, ctx.height, outputTransform, modelClass, ctx.options);
                    currentKey = keyRef;
                    cacheFile = ctx.diskCacheProvider.getDiskCache().get(currentKey);
                    // On a miss the loop moves on to the next pair. On a hit, the loaders for the
                    // file are fetched and tried on the next pass, starting from index 0.
                    if (cacheFile != null) {
                        currentSourceKey = sourceKey;
                        modelLoaders = this.loadContext.imageContext.getRegistry().getModelLoaders(cacheFile);
                        loaderIndex = 0;
                    }
                }
            }
        }
    }
}
