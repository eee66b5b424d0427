package com.evnotra.pray.entity;

import java.io.Serializable;

/**
 * 这个接口跟Serializable一样，说明这个类是用来专门转JSON的。
 */
public interface JsonTag extends Serializable {

}
