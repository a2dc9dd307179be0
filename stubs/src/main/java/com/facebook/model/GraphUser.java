// Stand-in for Facebook SDK 3.x (com.facebook.model.GraphUser), which no registry serves.
package com.facebook.model;

public interface GraphUser {
    String getId();
}
