/*
 * Checks that RoundRobinLoadBalancerProvider reports the "round_robin" policy name and that its
 * balancer opens one subchannel for each resolved address. The test helper records every
 * CreateSubchannelArgs and every balancing state the balancer reports. Two addresses must
 * therefore give two creations, and the last reported state must be CONNECTING.
 */
package c4;

import static org.junit.Assert.assertEquals;

import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import io.grpc.Attributes;
import io.grpc.ConnectivityState;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;
import io.grpc.ManagedChannel;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class RoundRobinLoadBalancerProviderTest {
  @Test
  public void balancerOpensOneSubchannelPerResolvedAddress() {
    final List<LoadBalancer.CreateSubchannelArgs> created = new ArrayList<>();
    final List<ConnectivityState> states = new ArrayList<>();
    // The fake helper hands out subchannels that never connect and records what the balancer asks
    // of it.
    LoadBalancer.Helper helper = new LoadBalancer.Helper() {
      @Override public LoadBalancer.Subchannel createSubchannel(final LoadBalancer.CreateSubchannelArgs args) {
        created.add(args);
        return new LoadBalancer.Subchannel() {
          // start ignores its listener, so no subchannel ever reports READY. That is why the state
          // can only get as far as CONNECTING.
          @Override public void start(LoadBalancer.SubchannelStateListener listener) {}
          @Override public void shutdown() {}
          @Override public void requestConnection() {}
          @Override public Attributes getAttributes() { return args.getAttributes(); }
        };
      }
      // Throws so the test fails if the balancer asks for an out-of-band channel, which round
      // robin should not need here.
      @Override public ManagedChannel createOobChannel(EquivalentAddressGroup eag, String authority) { throw new UnsupportedOperationException(); }
      @Override public void updateBalancingState(ConnectivityState state, LoadBalancer.SubchannelPicker picker) { states.add(state); }
      @Override public String getAuthority() { return "crm.example"; }
    };
    RoundRobinLoadBalancerProvider provider = new RoundRobinLoadBalancerProvider();
    assertEquals("round_robin", provider.getPolicyName());
    LoadBalancer balancer = provider.newLoadBalancer(helper);
    // The addresses are created unresolved, so no DNS lookup runs. Each EquivalentAddressGroup
    // holds one address, which gives two groups.
    balancer.handleResolvedAddresses(LoadBalancer.ResolvedAddresses.newBuilder().setAddresses(Arrays.asList(
        new EquivalentAddressGroup(InetSocketAddress.createUnresolved("a.example", 443)),
        new EquivalentAddressGroup(InetSocketAddress.createUnresolved("b.example", 443)))).build());
    // One subchannel per group: two groups give two createSubchannel calls.
    assertEquals(2, created.size());
    // Only the newest update is checked, because earlier updates may come from the balancer's
    // start-up.
    assertEquals(ConnectivityState.CONNECTING, states.get(states.size() - 1));
  }
}
