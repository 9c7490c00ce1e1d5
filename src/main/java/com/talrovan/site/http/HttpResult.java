package com.talrovan.site.http;

/**
 * 实现访问网络，返回结果，数据成功，数据失败，数据完成的接口
 */
public interface HttpResult {
    /**
     * 这个方法主要是对于数据的处理，如果数据成功，如何处理，一般是放在一个成功的后面，我再这里进行定义
     */
    abstract void dataSuccess(int type);

    /**
     * 这个方法主要用在数据失败
     */
    abstract void dataError(int type);

    /**
     * 数据请求结束可以隐藏掉dialog样式
     */
    abstract void dataComplete(int type);

    /**
     * 返回请求结果
     */
    abstract void Resule(String result, int type);
}
