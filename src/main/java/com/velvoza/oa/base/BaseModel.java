package com.velvoza.oa.base;

import java.io.Serializable;

/**
 * Empty Serializable base type for model classes.
 */
public class BaseModel implements Serializable {

}
