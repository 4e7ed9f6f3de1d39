package com.google.firebase.ktx

import androidx.activity.a0_2
import androidx.annotation.Keep

import annotations.Background
import annotations.Blocking
import annotations.Lightweight
import annotations.UiThread

import components.ComponentDef
import components.ComponentProvider
import components.DependencySpec
import components.InstanceFactory
import components.QualifiedType

import com.google.firebase.components.ComponentRegistrar

import java.util.concurrent.Executor

import coroutines.CoroutineBuilders
import coroutines.Dispatcher

/**
 * Keeps shrinking tools from removing or renaming the class, so it can still be found by its name.
 */
@Keep
class FirebaseCommonKtxRegistrar : ComponentRegistrar {
    /**
     * Registers one Dispatcher per qualifier: Background, Lightweight, Blocking and UiThread. Each
     * depends on the Executor with the same qualifier.
     */
    override fun getComponents(): List<ComponentDef<*>> {
        val background = ComponentDef.builder(QualifiedType(Background::class.java, Dispatcher::class.java))
        background.add(DependencySpec(QualifiedType(Background::class.java, Executor::class.java), 1, 0))
        // Each factory must request the same qualified Executor that its component declares as a
        // dependency. A mismatch would make container.get ask for a type this component does not
        // list.
        background.factory = a.c
        val backgroundComponent = background.build()
        val lightweight = ComponentDef.builder(QualifiedType(Lightweight::class.java, Dispatcher::class.java))
        lightweight.add(DependencySpec(QualifiedType(Lightweight::class.java, Executor::class.java), 1, 0))
        lightweight.factory = b.c
        val lightweightComponent = lightweight.build()
        val blocking = ComponentDef.builder(QualifiedType(Blocking::class.java, Dispatcher::class.java))
        blocking.add(DependencySpec(QualifiedType(Blocking::class.java, Executor::class.java), 1, 0))
        blocking.factory = c.c
        val blockingComponent = blocking.build()
        val uiThread = ComponentDef.builder(QualifiedType(UiThread::class.java, Dispatcher::class.java))
        uiThread.add(DependencySpec(QualifiedType(UiThread::class.java, Executor::class.java), 1, 0))
        uiThread.factory = d.c
        val uiThreadComponent = uiThread.build()
        return a0_2.i0(
            backgroundComponent,
            lightweightComponent,
            blockingComponent,
            uiThreadComponent
        )
    }

    /**
     * The factory has no state, so the single instance in the companion is shared by every build.
     */
    class a<T> : InstanceFactory {
        override fun create(container: ComponentProvider): Any {
            // The cast relies on the container returning the Executor registered under this
            // qualifier.
            val `object`: Any = container.get(
                QualifiedType(
                    Background::class.java, Executor::class.java
                )
            )
            return CoroutineBuilders.from(`object` as Executor)
        }

        companion object {
            val c: a<Any> = a()
        }
    }

    class b<T> : InstanceFactory {
        override fun create(container: ComponentProvider): Any {
            val `object`: Any = container.get(
                QualifiedType(
                    Lightweight::class.java, Executor::class.java
                )
            )
            return CoroutineBuilders.from(`object` as Executor)
        }

        companion object {
            val c: b<Any> = b()
        }
    }

    class c<T> : InstanceFactory {
        override fun create(container: ComponentProvider): Any {
            val `object`: Any = container.get(
                QualifiedType(
                    Blocking::class.java, Executor::class.java
                )
            )
            return CoroutineBuilders.from(`object` as Executor)
        }

        companion object {
            val c: c<Any> = FirebaseCommonKtxRegistrar.c<Any>()
        }
    }

    class d<T> : InstanceFactory {
        override fun create(container: ComponentProvider): Any {
            val `object`: Any = container.get(
                QualifiedType(
                    UiThread::class.java, Executor::class.java
                )
            )
            return CoroutineBuilders.from(`object` as Executor)
        }

        companion object {
            val c: d<Any> = d()
        }
    }
}
