package c4;

import V3.O_2;
import V3.P_2;
import V3.Z_2;

import java.util.Map;

public final class RoundRobinLoadBalancerProvider extends P_2 {
    public static final int b;

    static {
        b = 0;
    }

    @Override // V3.P_2
    public O_2 a(O_2.d_2 helper) {
        return new h_2(helper);
    }

    @Override // V3.P_2
    public String b() {
        return "round_robin";
    }

    @Override // V3.P_2
    public int c() {
        return 5;
    }

    @Override // V3.P_2
    public boolean d() {
        return true;
    }

    @Override // V3.P_2
    public Z_2.b_2 e(Map map) {
        return Z_2.b_2.a("no service config");
    }
}
