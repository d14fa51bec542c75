package com.jalvidor.base.common.entity;

/**
 * An uploaded image: where it is stored and the id of the stored file.
 */
public class UploadPhoto {
    public String filepath;
    public long file_store_id;
}
