// A plain stand-in of the Gensee live/VOD SDK for building and running here: the resolved recording of a room (the app only logs it).
package com.gensee.entity;

public class VodObject {
}
