// A plain stand-in of the Gensee live/VOD SDK for building and running here: a participant of a live room (the app only logs that one came or went).
package com.gensee.entity;

public class UserInfo {
}
