package com.dalvalix.edu.net;

import com.dalvalix.edu.model.HeadModel;

/**
 * 一般返回string的回调
 *
 * @param <T> 这是返回的json字符串的data字段反序列化之后对应的实体类型
 */
public interface ResultCallback<T> {
    /**
     * 获取正确的数据回调
     *
     * @param data 返回的data字段的json之后反序列化的实体类型
     */
    void onSuccess(String msg, T data);


    /**
     * Gets the server head, or a built one on network failure; not called for errCode 4.
     */
    void onFailure(HeadModel head);
}
