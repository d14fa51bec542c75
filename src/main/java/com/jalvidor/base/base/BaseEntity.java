package com.jalvidor.base.base;

/**
 * Base of the payload classes.
 */
public class BaseEntity {
}
