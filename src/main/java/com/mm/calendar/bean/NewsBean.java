/*
 * Carries a news response whose status, message and payload come from its own error, message and
 * data fields through the overridden ApiResult accessors, with success meaning error is 0.
 * DataBean describes one item, with id, type, title, intro, image, url and an image list, and
 * every field is read-only here except imagescount.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.util.List;

public class NewsBean<T> extends ApiResult<T> {
    private int error;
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

    /**
     * imagescount has the only setter and is never checked against the size of images, so the two
     * values can differ; getImages returns null when no list was assigned.
     */
    public static class DataBean {

        private String id;
        private String typeid;
        private String typename;
        private String title;
        private String intro;
        private String image;
        private String url;
        private int imagescount;
        private List<String> images;

        public String getId() {
            return id;
        }

        public String getTypeid() {
            return typeid;
        }

        public String getTypename() {
            return typename;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public int getImagescount() {
            return imagescount;
        }

        public void setImagescount(int imagescount) {
            this.imagescount = imagescount;
        }

        public List<String> getImages() {
            return images;
        }

    }
}
