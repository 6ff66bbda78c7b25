/*
 * Result wrapper for the xhttp2 library: the code comes from the error field, the message from
 * message and the payload from data, and isSuccess is true only when error is 0. The nested Bean
 * holds a province and city pair, both set through its constructor.
 */
package com.mm.common.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.io.Serializable;

public class IpBean<T> extends ApiResult<T> implements Serializable {
    private int error;

    public static class Bean implements Serializable{
        String province;
        String city;

        public Bean(String province, String city) {
            this.province = province;
            this.city = city;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
    private String message;
    private T data;

    @Override
    public int getCode() {
        return error;
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        return error == 0;
    }

    @Override
    public T getData() {
        return data;
    }
}
