package com.telsarix.eloan.careloan.validator;

/**
 * 验证器基类
 */

public abstract class Validator {
    /**
     * 错误消息
     */
    private String message;

    public Validator() {
    }

    /**
     * 获取错误消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置错误消息
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 验证合法性
     *
     * @param input 输入值
     * @return 是否通过验证
     */
    public abstract boolean validate(String input);
}
