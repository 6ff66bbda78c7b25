// Stand-in for XHttp2 (com.xuexiang:xhttp2), which no registry here serves: names the response
// envelope T (a subclass of this class carries it) whose data R goes to the wrapped callback.
package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class CallBackProxy<T extends ApiResult<R>, R> {

    final CallBack<?> callBack;

    public CallBackProxy(CallBack<?> callBack) {
        this.callBack = callBack;
    }

    @SuppressWarnings("unchecked")
    public CallBack<R> getCallBack() {
        return (CallBack<R>) callBack;
    }

    /** The envelope type, from the generic superclass that names CallBackProxy; ApiResult if none. */
    public Type getEnvelopeType() {
        Class<?> c = getClass();
        while (c != null && c != CallBackProxy.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == CallBackProxy.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return ApiResult.class;
    }
}
