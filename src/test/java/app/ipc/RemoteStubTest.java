/*
 * Sends one call from a RemoteProxy subclass to a RemoteStub through the stub's binder and checks
 * the reply. The stub doubles the int it reads, so 21 must come back as 42.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class RemoteStubTest {
  private static final String DESCRIPTOR = "app.ipc.Doubler";

  @Test
  public void proxyCallReachesTheStubAndReadsItsReply() throws RemoteException {
    RemoteStub stub = new RemoteStub(DESCRIPTOR) {
      @Override
      protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
        // The no-exception header is written before the result. The proxy's twice() then reads the
        // int straight off the reply it gets from transact.
        reply.writeNoException();
        reply.writeInt(data.readInt() * 2);
        return true;
      }
    };
    class Doubler extends RemoteProxy {
      Doubler(IBinder binder) { super(binder, DESCRIPTOR); }

      int twice(int n) throws RemoteException {
        Parcel request = newRequestParcel();
        request.writeInt(n);
        Parcel reply = transact(IBinder.FIRST_CALL_TRANSACTION, request);
        // The reply parcel is recycled in finally, so it goes back to the pool even if the read
        // throws.
        try { return reply.readInt(); } finally { reply.recycle(); }
      }
    }
    // stub.asBinder() is the link between the two sides: 21 goes out, the stub computes 21 * 2,
    // and 42 is read back.
    assertEquals(42, new Doubler(stub.asBinder()).twice(21));
  }
}
