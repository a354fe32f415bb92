package com.telrenex.soap.util.uuid;

import java.util.UUID;

/** 임의(version 4) UUID 생성기. ex) 47674ff4-aa34-4425-8a2f-6cf4d39b9c1d */
public class SimpleUUIDGen implements UUIDGen {
    public String nextUUID() {
        return UUID.randomUUID().toString();
    }
}
