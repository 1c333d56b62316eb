/*
 * Serializable base type whose id getters return 0 and an empty string unless overridden.
 */
package com.telsarix.eloan.careloan.bean;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
    public  BaseEntity(){}
    public long getBaseId(){return 0;}
    public String getStringBaseId(){return "";};
}
