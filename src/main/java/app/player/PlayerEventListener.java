package app.player;

import ba.i1_2;
import ba.j1_2;
import ba.n_2;
import ba.o_2;
import ba.p_2;
import ba.v0_2;
import ba.w0_2;
import ba.w1_2;

import cc.s;

import java.util.List;

import ob.c_2;

/**
 * Every callback here is final and empty. Neither this class nor any subclass can react to player
 * events, and a subclass cannot override these methods.
 */
public class PlayerEventListener implements j1_2.c_2 {
    /**
     * This is the player the listener was created for. It is set once in the constructor and never
     * replaced.
     */
    public final p_2 player;

    @Override
    public final void A(int i) {
    }

    @Override
    public final void E(int i) {
    }

    @Override
    public final void F(o_2 value) {
    }

    @Override
    public final void I(boolean flag) {
    }

    @Override
    public final void J(j1_2 source, j1_2.b_2 value) {
    }

    @Override
    public final void K(int i, boolean flag) {
    }

    @Override
    public final void L(int i) {
    }

    @Override
    public final void O(List list) {
    }

    @Override
    public final void P(w0_2 value) {
    }

    @Override
    public final void Q(w1_2 value) {
    }

    @Override
    public final void R(int i, int j) {
    }

    @Override
    public final void T(boolean flag) {
    }

    @Override
    public final void V(i1_2 value) {
    }

    @Override
    public final void W(int i, boolean flag) {
    }

    @Override
    public final void X(float f) {
    }

    @Override
    public final void a0(o_2 value) {
    }

    @Override
    public final void b(s value) {
    }

    @Override
    public final void b0(int i, j1_2.d_2 first, j1_2.d_2 second) {
    }

    @Override
    public final void e(c_2 value) {
    }

    @Override
    public final void g() {
    }

    @Override
    public final void g0(v0_2 value, int i) {
    }

    @Override
    public final void h(ua.a_2 value) {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void j(boolean flag) {
    }

    @Override
    public final void j0(j1_2.a_2 value) {
    }

    @Override
    public final void l0(n_2 value) {
    }

    @Override
    public final void n0(boolean flag) {
    }

    @Override
    public final void o(int i) {
    }

    @Override
    public final void r() {
    }

    @Override
    public final void y() {
    }

    /**
     * The player is only stored here. Registering this listener with it, if needed, is up to the
     * caller.
     */
    public PlayerEventListener(p_2 player) {
        this.player = player;
    }
}
