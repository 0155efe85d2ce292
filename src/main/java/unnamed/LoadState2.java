package unnamed;

// ===== MODEL: 数据状态封装 =====
public enum LoadState2 {
    /**
     * A successful load is split into SUCCESS and EMPTY by whether any data exists.
     */
    LOADING,    // 加载中
    SUCCESS,    // 加载成功（有数据）
    EMPTY,      // 加载成功（无数据）
    ERROR       // 加载失败
}
