/*
 * Registers four Firebase components, each exposing a kotlinx CoroutineDispatcher under one of the
 * Background, Lightweight, Blocking and UiThread qualifiers. Each component requires the Executor
 * with the same qualifier. Its factory fetches that executor from the container and wraps it with
 * asCoroutineDispatcher, so coroutines on that dispatcher run as tasks on the matching executor.
 */
package com.google.firebase.ktx

import androidx.annotation.Keep

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread

import com.google.firebase.components.Component as ComponentDef
import com.google.firebase.components.ComponentContainer as ComponentProvider
import com.google.firebase.components.Dependency
import com.google.firebase.components.ComponentFactory as InstanceFactory
import com.google.firebase.components.Qualified as QualifiedType

import com.google.firebase.components.ComponentRegistrar

import java.util.concurrent.Executor

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.CoroutineDispatcher as Dispatcher

@Keep
class FirebaseCommonKtxRegistrar : ComponentRegistrar {
    override fun getComponents(): List<ComponentDef<*>> {
        // The required dependency declares that the Background Executor must be resolvable before
        // this factory runs.
        val background = ComponentDef.builder(QualifiedType(Background::class.java, Dispatcher::class.java))
        background.add(Dependency.required(QualifiedType(Background::class.java, Executor::class.java)))
        // Each builder receives the shared singleton factory held in the matching companion
        // object.
        background.factory(a.c)
        val backgroundComponent = background.build()
        val lightweight = ComponentDef.builder(QualifiedType(Lightweight::class.java, Dispatcher::class.java))
        lightweight.add(Dependency.required(QualifiedType(Lightweight::class.java, Executor::class.java)))
        lightweight.factory(b.c)
        val lightweightComponent = lightweight.build()
        val blocking = ComponentDef.builder(QualifiedType(Blocking::class.java, Dispatcher::class.java))
        blocking.add(Dependency.required(QualifiedType(Blocking::class.java, Executor::class.java)))
        blocking.factory(c.c)
        val blockingComponent = blocking.build()
        val uiThread = ComponentDef.builder(QualifiedType(UiThread::class.java, Dispatcher::class.java))
        uiThread.add(Dependency.required(QualifiedType(UiThread::class.java, Executor::class.java)))
        uiThread.factory(d.c)
        val uiThreadComponent = uiThread.build()
        return listOf(
            backgroundComponent,
            lightweightComponent,
            blockingComponent,
            uiThreadComponent
        )
    }

    /**
     * Factory for the Background dispatcher. Its lookup key must match the dependency declared in
     * getComponents, so change both together.
     */
    class a<T> : InstanceFactory<Dispatcher> {
        override fun create(container: ComponentProvider): Dispatcher {
            val `object`: Any = container.get(
                QualifiedType(
                    Background::class.java, Executor::class.java
                )
            )
            return (`object` as Executor).asCoroutineDispatcher()
        }

        companion object {
            val c: a<Any> = a()
        }
    }

    /**
     * Same as a, but for the Lightweight executor.
     */
    class b<T> : InstanceFactory<Dispatcher> {
        override fun create(container: ComponentProvider): Dispatcher {
            val `object`: Any = container.get(
                QualifiedType(
                    Lightweight::class.java, Executor::class.java
                )
            )
            return (`object` as Executor).asCoroutineDispatcher()
        }

        companion object {
            val c: b<Any> = b()
        }
    }

    /**
     * Same as a, but for the Blocking executor.
     */
    class c<T> : InstanceFactory<Dispatcher> {
        override fun create(container: ComponentProvider): Dispatcher {
            val `object`: Any = container.get(
                QualifiedType(
                    Blocking::class.java, Executor::class.java
                )
            )
            return (`object` as Executor).asCoroutineDispatcher()
        }

        companion object {
            /**
             * The nested class is named in full because the companion property shares the name c.
             */
            val c: c<Any> = FirebaseCommonKtxRegistrar.c<Any>()
        }
    }

    /**
     * Same as a, but for the UiThread executor.
     */
    class d<T> : InstanceFactory<Dispatcher> {
        override fun create(container: ComponentProvider): Dispatcher {
            val `object`: Any = container.get(
                QualifiedType(
                    UiThread::class.java, Executor::class.java
                )
            )
            return (`object` as Executor).asCoroutineDispatcher()
        }

        companion object {
            val c: d<Any> = d()
        }
    }
}
