/*
 * A Binder that carries a FakeGpsPROService reference, letting a local client that receives it
 * call the service directly.
 */
package app.location;

import android.os.Binder;

import com.drarilia.fakegpslocationprofessional.FakeGpsPROService;

public final class ServiceBinder extends Binder {
    public final FakeGpsPROService service;

    public ServiceBinder(FakeGpsPROService service) {
        this.service = service;
    }
}
