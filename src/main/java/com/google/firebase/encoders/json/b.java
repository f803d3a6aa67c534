/*
 * Value encoder chosen by type: type 0 encodes a String and any other type a Boolean, both through
 * static JsonDataEncoderBuilder methods. A value of the wrong class throws ClassCastException.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class b implements ValueEncoder {
  public final int a;

  public b(int type) {
     this.a = type;
  }

  @Override
  public final void encode(Object value, Object context) {
    switch (a) {
      case 0:
        JsonDataEncoderBuilder.b((String) value, (ValueEncoderContext)context);
        return;
      default:
        JsonDataEncoderBuilder.c((Boolean) value, (ValueEncoderContext)context);
        return;
    }
  }
}
