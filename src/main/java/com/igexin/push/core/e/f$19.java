/*
 * Task holding a flag and string that, when run, forwards them through static calls on f.
 */
package com.igexin.push.core.e;

public final class f$19 extends com.igexin.push.a.d {
  public f$19(f outer, boolean flag, String value) {
    super();
    this$0 = outer;
    val$a = flag;
    val$b = value;
  }

  @Override
  public final void a_() throws Exception {
    f.a();
    // A true flag selects 50, and a false flag selects 49.
    f.a(d_3, val$a ? 50 : 49, f.access$9700(val$b));
  }

  final f this$0;
  final boolean val$a;
  final String val$b;
}
