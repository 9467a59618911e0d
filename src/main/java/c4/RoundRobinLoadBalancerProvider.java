/*
 * Registers a round_robin load-balancing policy with priority 5 that is always available; each
 * balancer it creates comes from whatever provider the default registry returns for round_robin,
 * and config parsing ignores the given map and wraps a fixed string.
 */
package c4;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.LoadBalancerRegistry;
import io.grpc.NameResolver;

import java.util.Map;

public final class RoundRobinLoadBalancerProvider extends LoadBalancerProvider {
    public static final int b;

    static {
        b = 0;
    }

    // The round-robin balancer itself is package-private in io.grpc.util; the registry hands it out.
    @Override // io.grpc.LoadBalancer.Factory
    public LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
        return LoadBalancerRegistry.getDefaultRegistry().getProvider("round_robin").newLoadBalancer(helper);
    }

    @Override // io.grpc.LoadBalancerProvider
    public String getPolicyName() {
        return "round_robin";
    }

    @Override // io.grpc.LoadBalancerProvider
    public int getPriority() {
        // The registry compares this value only with other available providers of the same policy
        // name.
        return 5;
    }

    @Override // io.grpc.LoadBalancerProvider
    public boolean isAvailable() {
        return true;
    }

    @Override // io.grpc.LoadBalancerProvider
    public NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map map) {
        return NameResolver.ConfigOrError.fromConfig("no service config");
    }
}
