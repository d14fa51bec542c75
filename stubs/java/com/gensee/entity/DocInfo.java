// A plain stand-in of the Gensee live/VOD SDK for building and running here: a document of a recorded session (the app only counts them).
package com.gensee.entity;

public class DocInfo {
}
