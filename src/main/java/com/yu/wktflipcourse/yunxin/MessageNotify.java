/*
 * Wraps a list of recent notices, each holding its content and creation time as strings. There are
 * no setters, so the fields can only be filled reflectively; keep their names as they are.
 */
package com.yu.wktflipcourse.yunxin;

import java.util.List;

/**
 * 功能描述：最新通知（GetNewNotify），Result 中最新的在前
 */
public class MessageNotify {
    private List<ResultEntity> Result;

    public List<ResultEntity> getResult() {
        return Result;
    }

    public static class ResultEntity {
        private String Content;
        private String CreateTime;

        public String getContent() {
            return Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
