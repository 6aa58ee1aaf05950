/*
 * Builds an object graph in three nested scopes: a client scope created from a Context, a device
 * scope created from an address string, and a connection scope created from two booleans and an n0
 * options object. a() returns builder b, whose build() creates c; c's m() wires the client
 * providers, and c.a() yields the RxBleClient held by W. c's provider B hands out f_2 builders
 * that create g_2. g_2's provider f hands out d_2 builders that create e_2, and each child keeps
 * its parent and reads the parent's provider fields. Providers wrapped in DoubleCheck.provider
 * return one memoized instance per scope object; the others build a new object on each get().
 */
package g.l.a;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;

import com.polidea.rxandroidble3.RxBleClient;
import com.polidea.rxandroidble3.RxBleConnection;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import g.l.a.p0.t.a1;
import g.l.a.p0.t.c1;
import g.l.a.p0.t.f1;
import g.l.a.p0.t.h1;
import g.l.a.p0.t.i1;
import g.l.a.p0.t.j1;
import g.l.a.p0.t.k1;
import g.l.a.p0.t.m1;
import g.l.a.p0.t.n1;
import g.l.a.p0.t.o0;
import g.l.a.p0.t.o1;
import g.l.a.p0.t.p0;
import g.l.a.p0.t.q0;
import g.l.a.p0.t.s0;
import g.l.a.p0.t.t0;
import g.l.a.p0.t.u0;
import g.l.a.p0.t.v0;
import g.l.a.p0.t.x0;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Provider wiring for the BLE client graph and its per-device and per-connection scopes.
 */
public final class e0 {
    /**
     * Returns a new empty builder; a Context must be supplied through a(Context) before build(),
     * or checkBuilderRequirement throws IllegalStateException.
     */
    public static g.l.a.e_2.a a() {
        return new b();
    }

    /**
     * Client scope: owns the providers shared by every device and connection.
     */
    public static final class c implements g.l.a.e_2 {
        /**
         * Each field is assigned once in m() and is null until the constructor has run it; g_2 and
         * e_2 read q, u_2, P, U, v_2, Q, s and o_2 directly from here.
         */
        public Provider<g.l.a.p0.s.b> A;
        public Provider<g.l.a.p0.c.a> B;
        public Provider<g.l.a.p0.n_2> C;
        public Provider<g.l.a.p0.w.j_2> D;
        public Provider<g.l.a.p0.w.f_2> E;
        public Provider<g.l.a.p0.w.x> F;
        public Provider<g.l.a.p0.w.b0> G;
        public Provider<g.l.a.p0.w.a> H;
        public Provider<g.l.a.p0.w.d0> I;
        public Provider<g.l.a.p0.w.f0> J;
        public Provider<g.l.a.p0.w.a0> K;
        public Provider<g.l.a.p0.w.r_2> L;
        public Provider<g.l.a.p0.w.t> M;
        public Provider<g.l.a.p0.w.q_2> N;
        public Provider<g.l.a.p0.w.h_2> O;
        public Provider<Scheduler> P;
        public Provider<ExecutorService> Q;
        public Provider<g.l.a.e_2.b> R;
        public Provider<g.l.a.p0.w.c> S;
        public Provider<String[][]> T;
        public Provider<g.l.a.p0.y.j_2> U;
        public Provider<j0> V;
        public Provider<RxBleClient> W;
        public Provider<Context> c_3;
        public Provider<ContentResolver> d;
        public Provider<LocationManager> e_4;
        public Provider<g.l.a.p0.y.l_2> f;
        public Provider<g.l.a.p0.y.n_2> g_4;
        public Provider<Integer> h;
        public Provider<Boolean> i;
        public Provider<String[][]> j;
        public Provider<g.l.a.p0.y.p_2> k;
        public Provider<Boolean> l;
        public Provider<g.l.a.p0.y.z> m;
        public Provider<g.l.a.p0.y.b0> n;
        public Provider<BluetoothManager> o_2;
        public Provider<g.l.a.p0.y.c> p;
        public Provider<g.l.a.p0.y.f0> q;
        public Provider<ExecutorService> r;
        public Provider<Scheduler> s;
        public Provider<g.l.a.p0.x.b> t_2;
        public Provider<g.l.a.p0.x.a> u_2;
        public Provider<h0> v_2;
        public Provider<g.l.a.p0.y.w> w_2;
        public Provider<g.l.a.p0.y.u> x_2;
        public Provider<Observable<Boolean>> y_2;
        public Provider<g.l.a.p0.y.r_2> z_2;
        /**
         * Self reference captured by the anonymous provider B, so every f_2 it creates gets this
         * client scope as its parent.
         */
        public final e0.c b_3 = this;
        public final Context a;

        @Override
        public RxBleClient a() {
            // W is wrapped in DoubleCheck, so repeated calls on the same c return the same
            // RxBleClient.
            return W.get();
        }

        /** Creates the client-scoped providers in dependency order. */
        public final void m(Context context) {
            // Steps run in dependency order: each factory receives providers assigned on earlier
            // lines, so moving a line above its inputs would pass null. c_3 is assigned inside the
            // call, before m_2.a reads it, and InstanceFactory makes it return the given Context
            // on every get().
            d = m_2.a(c_3 = InstanceFactory.create(context));
            e_4 = v.a(c_3);
            f = g.l.a.p0.y.m_2.a(d, e_4);
            g_4 = DoubleCheck.provider(g.l.a.p0.y.o.a(c_3));
            h = c0.a(c_3);
            i = DoubleCheck.provider(u.a(c_3));
            j = z.a(n_2.a(), h, i);
            k = DoubleCheck.provider(g.l.a.p0.y.q_2.a(g_4, j));
            l = s_2.a(c_3, n_2.a());
            m = g.l.a.p0.y.a0.a(f, k, h, n_2.a(), l);
            n = g.l.a.p0.y.c0.a(f, k, l, i);
            p = g.l.a.p0.y.d_2.a(o_2 = j_2.a(c_3));
            q = g.l.a.p0.y.g0.a(g.l.a.f_2.a());
            // Assignments nest and run inside out: r first, then s built from r, then t_2 from s,
            // and u_2 wraps t_2. So r, s and u_2 are memoized and t_2 is not.
            u_2 = DoubleCheck.provider(t_2 = g.l.a.p0.x.c.a(s = DoubleCheck.provider(i_2.a(r = DoubleCheck.provider(h_2.a())))));
            v_2 = i0.a(c_3);
            w_2 = x.a(n_2.a(), g.l.a.p0.y.y.a(), m, n);
            x_2 = g.l.a.p0.y.v.a(c_3, w_2);
            y_2 = w.a(n_2.a(), x_2);
            z_2 = g.l.a.p0.y.s_2.a(q, (Provider) v_2, y_2, w_2, k_2.a());
            // A and B are assigned inside the argument list before g.l.a.p0.o.a receives them; B
            // is not memoized, so each get() returns a new f_2 bound to this scope.
            C = DoubleCheck.provider(g.l.a.p0.o.a(A = DoubleCheck.provider(g.l.a.p0.s.c.a()), B = new Provider<g.l.a.p0.c.a>() {
                @Override
                public g.l.a.p0.c.a get() {
                    return new f_2(b_3);
                }
            }));
            D = DoubleCheck.provider(t.a(n_2.a(), g.l.a.p0.w.l_2.a(), g.l.a.p0.w.n_2.a()));
            E = DoubleCheck.provider(g.l.a.p0.w.g_2.a(g.l.a.p0.y.i0.a(), D));
            F = g.l.a.p0.w.y.a(k_2.a());
            G = g.l.a.p0.w.c0.a(q, E, F);
            H = g.l.a.p0.w.b.a(n_2.a());
            I = g.l.a.p0.w.e0.a(q, E, F, H);
            J = g.l.a.p0.w.g0.a(q, E, F, H);
            K = DoubleCheck.provider(b0.a(n_2.a(), G, I, J));
            // L is assigned inside the call and reused by N on the next line.
            M = g.l.a.p0.w.u.a(L = g.l.a.p0.w.s_2.a(q, w_2), k_2.a());
            N = a0.a(n_2.a(), L, M);
            O = g.l.a.p0.w.i_2.a(C);
            P = DoubleCheck.provider(g.l.a.g_2.a());
            Q = DoubleCheck.provider(l_2.a());
            // R receives r, the same memoized executor provider used to build s, so both share one
            // ExecutorService instance.
            R = r_2.a(r, P, Q);
            S = g.l.a.p0.w.d_2.a(q, H, E, O);
            T = y.a(n_2.a(), h);
            U = DoubleCheck.provider(g.l.a.p0.y.k_2.a(g_4, T));
            // V is built unmemoized and W wraps it, so only W caches; the raw Provider casts let
            // these arguments pass without generic type checks.
            W = DoubleCheck.provider(V = k0.a(p, q, u_2, (Provider) v_2, g.l.a.p0.y.i0.a(), w_2, z_2, C, K, N, (Provider) O, s, R,
                    (Provider) S, k, U));
        }

        /**
         * Creates a new f0 on every call with no caching; g_2.i() calls this each time it resolves
         * a device.
         */
        public final g.l.a.p0.y.f0 n() {
            return new g.l.a.p0.y.f0(g.l.a.e_2.c.a());
        }

        public c(Context context) {
            // The Context is also stored in a because e_2.e() builds objects from it directly
            // rather than through c_3.
            a = context;
            m(context);
        }
    }

    /**
     * Device scope: one instance per device address.
     */
    public static final class g_2 implements g.l.a.p0.c {
        /**
         * Assigned in j(); e_2 reads d, k and j from the device scope when it wires its own
         * providers.
         */
        public Provider<String> d;
        public Provider<BluetoothDevice> e_4;
        public Provider<g.l.a.p0.t.q_2.a> f;
        public Provider<g.l.a.p0.t.c0> g_4;
        public Provider<g.j.a.b<RxBleConnection.RxBleConnectionState>> h;
        public Provider i;
        public Provider<g.l.a.p0.t.z> j;
        public Provider<g.l.a.p0.v.w> k;
        /**
         * Self reference captured by the anonymous provider f, so each d_2 it creates is bound to
         * this device scope.
         */
        public final g_2 c_3 = this;
        public final c b_3;
        public final String a;

        @Override
        public l0 a() {
            // i is a raw Provider, so this cast is unchecked; DoubleCheck makes every call return
            // the same l0 for this device scope.
            return (l0) i.get();
        }

        public final BluetoothDevice i() {
            // Resolves the device from the stored address using a fresh f0 from the parent on
            // every call, rather than through the e_4 provider.
            return g.l.a.p0.e_2.c(a, b_3.n());
        }

        /** Creates the device-scoped providers in dependency order. */
        public final void j(String address) {
            // d is assigned inside the call and wraps the address; e_4 combines it with the
            // client's q provider.
            e_4 = g.l.a.p0.e_2.a(d = InstanceFactory.create(address), b_3.q);
            // Not memoized: each get() returns a new d_2 builder, which g_4 receives as its source
            // of connection builders.
            f = new Provider<g.l.a.p0.t.q_2.a>() {
                @Override
                public g.l.a.p0.t.q_2.a get() {
                    return new d_2(b_3, c_3);
                }
            };
            g_4 = g.l.a.p0.t.d0.a(b_3.u_2, f, b_3.P);
            // h is memoized and passed to both i and j, so they see the same instance within one
            // device scope.
            h = DoubleCheck.provider(g.l.a.p0.g_2.a());
            i = DoubleCheck.provider(g.l.a.p0.m_2.a(e_4, (Provider) g_4, h, b_3.U));
            j = DoubleCheck.provider(g.l.a.p0.f_2.a(h));
            k = g.l.a.p0.i_2.a(k_2.a());
        }

        /**
         * Builds a new instance from k_2.c() on each call, unlike field k, which is built from
         * k_2.a(); b() uses this method while A uses field k.
         */
        public final g.l.a.p0.v.w k() {
            return g.l.a.p0.h_2.a(k_2.c());
        }

        public g_2(c parent, String address) {
            this.b_3 = parent;
            a = address;
            j(address);
        }
    }

    /**
     * Connection scope: one instance per established connection.
     */
    public static final class e_2 implements g.l.a.p0.t.q_2 {
        public Provider<g.l.a.p0.v.j_2> A;
        public Provider B;
        public Provider<g.l.a.p0.t.o> d;
        public Provider e_4;
        public Provider<j1> f;
        public Provider<g.l.a.p0.x.e_2> g_4;
        public Provider<BluetoothGatt> h;
        public Provider<g.l.a.p0.u.c> i;
        public Provider<n0> j;
        public Provider<g.l.a.p0.v.w> k;
        public Provider<g.l.a.p0.v.q_2> l;
        public Provider<g.l.a.p0.v.o> m;
        public Provider n;
        public Provider o_2;
        public Provider p;
        public Provider q;
        public Provider<h1> r;
        public Provider s;
        public Provider<u0> t_2;
        public Provider<Boolean> u_2;
        public Provider<p0> v_2;
        public Provider<s0> w_2;
        public Provider<n1> x_2;
        public Provider<o0> y;
        public Provider<g.l.a.p0.t.m0> z;
        public final c b_3;
        public final g_2 c_3;
        /**
         * Keeps firstOption for b(); secondOption is held only through u_2.
         */
        public final Boolean a_4;

        @Override
        public Set<g.l.a.p0.t.a0> a() {
            // Sized for the three elements added; q, B and g_4 are memoized, so repeated calls
            // fill new sets with the same instances.
            SetBuilder<g.l.a.p0.t.a0> setBuilder = SetBuilder.newSetBuilder(3);
            setBuilder.add((g.l.a.p0.t.a0) q.get());
            setBuilder.add((g.l.a.p0.t.a0) B.get());
            setBuilder.add((g.l.a.p0.t.a0) g_4.get());
            return setBuilder.build();
        }

        @Override
        public g.l.a.p0.v.g_2 b() {
            // Assembles a new object on each call from fresh values (the device from c_3.i(), e(),
            // c_3.k()), memoized ones (f, d, the device's j) and the stored a_4.
            return g.l.a.p0.v.h_2.a(c_3.i(), e(), f.get(), d.get(), c_3.k(), a_4, c_3.j.get());
        }

        @Override
        public j1 c() {
            return f.get();
        }

        @Override
        public RxBleConnection d() {
            // r is the DelegateFactory whose delegate f() sets during construction;
            // DelegateFactory.get throws IllegalStateException if no delegate has been set.
            return r.get();
        }

        public final g.l.a.p0.y.b e() {
            // Creates a new object from the client's stored Context on every call.
            return new g.l.a.p0.y.b(b_3.a);
        }

        /** Creates the connection-scoped providers; r is delegated because it is needed before it can be built. */
        public final void f(Boolean firstOption, Boolean secondOption, n0 options) {
            d = DoubleCheck.provider(g.l.a.p0.t.p_2.a());
            e_4 = DoubleCheck.provider(g.l.a.p0.t.l0.a(c_3.d, b_3.q, b_3.v_2));
            f = DoubleCheck.provider(k1.a(b_3.P, d, e_4, c1.a()));
            g_4 = DoubleCheck.provider(g.l.a.p0.x.f_2.a(c_3.d, e_4, b_3.Q, b_3.s));
            h = g.l.a.p0.t.u.a(d);
            i = g.l.a.p0.u.d_2.a(g.l.a.p0.t.v.a());
            // Wraps the options so k, l and m, built next, all receive the same n0.
            j = InstanceFactory.create(options);
            k = g.l.a.p0.t.x.a(k_2.a(), j);
            l = g.l.a.p0.v.r_2.a(f, h, k);
            m = g.l.a.p0.v.p_2.a(f, h, i, k, b_3.s, k_2.a(), l);
            this.n = DoubleCheck.provider(m1.a((Provider) g_4, h, (Provider) m));
            o_2 = DoubleCheck.provider(g.l.a.p0.t.g0.a((Provider) g_4, (Provider) m));
            p = DoubleCheck.provider(f1.a(q_2.a(), p_2.a(), o.a(), h, f, o_2));
            q = DoubleCheck.provider(a1.a(f, g.l.a.p0.t.t.a()));
            // r is an empty DelegateFactory here. s and t_2 receive it as a handle, and its real
            // provider is attached by setDelegate below, which lets i1 depend on t_2 while t_2
            // depends on r.
            s = DoubleCheck.provider(x0.a(r = new DelegateFactory<>(), g.l.a.p0.t.s_2.a()));
            t_2 = v0.a((Provider) g_4, s, (Provider) r, (Provider) m);
            u_2 = InstanceFactory.create(secondOption);
            // v_2 is assigned inside the call and reused by x_2 on the next line.
            w_2 = t0.a(v_2 = q0.a(g.l.a.p0.t.v.a()));
            x_2 = o1.a(v_2);
            // y is assigned inside the call, wrapped by z, and z is passed to i1 below.
            z = g.l.a.p0.t.n0.a(y = g.l.a.p0.t.w.a(u_2, w_2, x_2));
            // DelegateFactory allows only one setDelegate call, so f() must run once per instance;
            // the memoized i1 provider makes r return one RxBleConnection per connection scope.
            DelegateFactory.setDelegate(r,
                    DoubleCheck.provider(i1.a((Provider) g_4, f, h, this.n, p, q, o_2, (Provider) m, (Provider) t_2, b_3.s, z)));
            // Reads the device's k and j and the client's o_2 and s, so those scopes must already
            // be wired.
            A = g.l.a.p0.v.k_2.a(f, d, c_3.d, b_3.o_2, b_3.s, c_3.k, c_3.j);
            B = DoubleCheck.provider(g.l.a.p0.t.i0.a(b_3.u_2, A));
        }

        public e_2(c parent, g_2 device, Boolean firstOption, Boolean secondOption, n0 options) {
            this.b_3 = parent;
            this.c_3 = device;
            this.a_4 = firstOption;
            // The three values are stored before f() runs because f() itself uses only the
            // parameters, while b() later reads a_4, b_3 and c_3.
            f(firstOption, secondOption, options);
        }
    }

    /**
     * Collects c (firstOption), d (secondOption) and e_4 (options). For example,
     * a(true).b(false).c(opts).build() creates an e_2 with firstOption true and secondOption
     * false.
     */
    public static final class d_2 implements g.l.a.p0.t.q_2.a {
        public Boolean c;
        public Boolean d;
        public n0 e_4;
        public final c a;
        public final g_2 b;

        @Override
        public g.l.a.p0.t.q_2.a a(boolean value) {
            d(value);
            return this;
        }

        @Override
        public g.l.a.p0.t.q_2.a b(boolean value) {
            f(value);
            return this;
        }

        @Override
        public g.l.a.p0.t.q_2 build() {
            // A builder with any of the three values unset throws IllegalStateException here
            // instead of building a partial scope.
            Preconditions.checkBuilderRequirement(c, Boolean.class);
            Preconditions.checkBuilderRequirement(d, Boolean.class);
            Preconditions.checkBuilderRequirement(e_4, n0.class);
            // Each build() creates a new e_2 sharing the same parent and device, so one builder
            // can produce several connection scopes.
            return new e_2(a, b, c, d, e_4);
        }

        @Override
        public g.l.a.p0.t.q_2.a c(n0 options) {
            e(options);
            return this;
        }

        public d_2 d(boolean value) {
            // The boolean is autoboxed, so this null check cannot fail.
            c = Preconditions.checkNotNull(value);
            return this;
        }

        public d_2 e(n0 options) {
            // A null options object throws NullPointerException here, at set time rather than in
            // build().
            e_4 = Preconditions.checkNotNull(options);
            return this;
        }

        public d_2 f(boolean value) {
            d = Preconditions.checkNotNull(value);
            return this;
        }

        public d_2(c parent, g_2 device) {
            a = parent;
            b = device;
        }
    }

    /**
     * Builder for the device scope: a(address) stores the address and build() creates a g_2 under
     * parent a.
     */
    public static final class f_2 implements g.l.a.p0.c.a {
        public String b;
        public final c a;

        @Override
        public g.l.a.p0.c.a a(String address) {
            b(address);
            return this;
        }

        public f_2 b(String address) {
            // A null address throws NullPointerException here.
            b = Preconditions.checkNotNull(address);
            return this;
        }

        @Override
        public g.l.a.p0.c build() {
            Preconditions.checkBuilderRequirement(b, String.class);
            // Creates a new g_2 on every call; nothing here reuses a scope for a repeated address.
            return new g_2(a, b);
        }

        public f_2(c parent) {
            a = parent;
        }
    }

    /**
     * Root builder returned by e0.a(); holds the Context until build().
     */
    public static final class b implements g.l.a.e_2.a {
        public Context a;

        public b() {}

        @Override
        public g.l.a.e_2.a a(Context context) {
            b(context);
            return this;
        }

        public b b(Context context) {
            a = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public g.l.a.e_2 build() {
            Preconditions.checkBuilderRequirement(a, Context.class);
            // Each build() creates a separate client scope, with its own memoized providers.
            return new c(a);
        }
    }
}
