package cc.miterio.bywioi.ir.internet;

/**
 * 请求回调: the answer is parsed into clazz; both methods run on the main thread.
 */
public abstract class BaseRequestCallBack<T> {
    private final Class<T> clazz;

    public BaseRequestCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public abstract void successCallBack(T result);

    public abstract void failureCallBack(String result);
}
