package com.dalvalix.edu.net;

import com.dalvalix.edu.model.HeadModel;

import java.util.List;

/**
 * 返回字符串的回调list
 *
 * @param <T> 这是返回的json字符串的data字段数组反序列化之后对应的实体类型
 */
public interface ListCallback<T> {
    /**
     * 获取正确的数据回调
     *
     * @param data 返回的data字段的json之后反序列化的实体类型
     */
    void onSuccess(String msg, List<T> data);


    /**
     * Same contract as ResultCallback.onFailure: the head is never null, and this is skipped for
     * errCode 4.
     */
    void onFailure(HeadModel head);
}
