package com.platform.usercenter.mcbasic.mvvm;

/** The member centre's reply envelope: code 0 carries data, any other code an error message. */
public class CoreResponse<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
