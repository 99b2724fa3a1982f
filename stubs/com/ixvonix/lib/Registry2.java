// Stand-in for Firebase encoders' EncoderConfig, which the code names Registry2 (firebase-encoders is
// not served): registers an object encoder for a class.
package com.ixvonix.lib;

public interface Registry2<T> {
    Registry2<T> registerEncoder(Class cls, ObjectEncoder encoder);
}
