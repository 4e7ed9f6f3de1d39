/*
 * One object serves four callback interfaces, and kind with three captured objects picks what each
 * call does. In apply, kind 2 writes an event into the SQLite event store and returns its row id,
 * or -1 when the store is full. Other kinds fold a cursor of dropped-event counts into a map and
 * build a store snapshot. invoke forwards to static methods of a_2 or calls m0 on its argument.
 * onSuccess converts a completed task's result and hands it to a subscriber on the publisher's
 * executor.
 */
package com.applovin.exoplayer2.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.applovin.exoplayer2.b.j0_2;
import com.applovin.exoplayer2.h.ad_2;
import com.applovin.exoplayer2.j.h_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import q9.s;

import t9.f_2;

import x9.e_2;
import x9.o_2;

public final class o0_2 implements com.applovin.exoplayer2.l.p_2.a_2, x9.p_2.a_2, bc.m_2.a_2, OnSuccessListener {

	public final int kind;
	public final Object owner;
	public final Object first;
	public final Object second;

	public o0_2(Object owner, Object first, Object second, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.first = first;
		this.second = second;
	}

	@Override
	public final Object apply(Object input) {
		// CACHE_FULL serves both as the drop reason for an over-size store and as the mapping for
		// stored code 2.
		t9.c_2.a_2 cacheFull = t9.c_2.a_2.CACHE_FULL;

		final int kind = this.kind;
		final Object owner = this.owner;
		final Object first = this.first;
		final Object second = this.second;

		switch(kind) {
			case 2:
				{
					final x9.p_2 store = (x9.p_2) owner;
					final q9.n_2 event = (q9.n_2) first;
					final s transportContext = (s) second;
					SQLiteDatabase database = (SQLiteDatabase) input;

					n9.c_2 logger = x9.p_2.h;
					long numberOfPages = store.l().compileStatement("PRAGMA page_count").simpleQueryForLong();
					// The database size is page count times page size; for example, 1000 pages of
					// 4096 bytes is 4,096,000 bytes.
					long numberOfBytes = store.l().compileStatement("PRAGMA page_size").simpleQueryForLong() * numberOfPages;
					e_2 config = store.f;
					long result;
					// At or above config.e() bytes, the event is not written. Instead, one drop
					// with reason CACHE_FULL is recorded for its transport name.
					if (numberOfBytes >= config.e()) {
						store.b(1L, cacheFull, event.g());
						result = -1L;
					} else {
						// An existing transport_contexts row is reused. Otherwise a new row is
						// inserted with next_request_ms set to 0.
						Long existingContextId = x9.p_2.m(database, transportContext);
						long contextId;
						if (existingContextId != null) {
							contextId = existingContextId.longValue();
						} else {
							ContentValues contentValues = new ContentValues();
							contentValues.put("backend_name", transportContext.b());
							contentValues.put("priority", aa.a_2.a(transportContext.d()));
							contentValues.put("next_request_ms", Integer.valueOf(0));
							if (transportContext.c() != null) {
								// Extras are stored as Base64 text with flag 0 (DEFAULT), and only
								// when present.
								contentValues.put("extras", Base64.encodeToString(transportContext.c(), 0));
							}
							contextId = database.insert("transport_contexts", null, contentValues);
						}
						int maxChunkSize = config.d();
						byte[] payload = event.d().b;
						// A payload no longer than config.d() is stored inline in the events row.
						// Otherwise that column gets an empty array.
						boolean inline = payload.length <= maxChunkSize;
						ContentValues contentValues2 = new ContentValues();
						contentValues2.put("context_id", contextId);
						contentValues2.put("transport_name", event.g());
						contentValues2.put("timestamp_ms", event.e());
						contentValues2.put("uptime_ms", event.h());
						contentValues2.put("payload_encoding", event.d().a.a);
						contentValues2.put("code", event.c());
						contentValues2.put("num_attempts", Integer.valueOf(0));
						contentValues2.put("inline", Boolean.valueOf(inline));
						contentValues2.put("payload", inline ? payload : new byte[0]);
						long eventId = database.insert("events", null, contentValues2);
						if (!inline) {
							// a payload that is too big is stored in numbered chunks, starting at 1
							int chunkCount = (int) Math.ceil((double) payload.length / maxChunkSize);
							for (int sequenceNum = 1; sequenceNum <= chunkCount; sequenceNum++) {
								byte[] copyOfRange = Arrays.copyOfRange(payload, (sequenceNum - 1) * maxChunkSize, Math.min(sequenceNum * maxChunkSize, payload.length));
								ContentValues contentValues3 = new ContentValues();
								contentValues3.put("event_id", eventId);
								contentValues3.put("sequence_num", sequenceNum);
								contentValues3.put("bytes", copyOfRange);
								database.insert("event_payloads", null, contentValues3);
							}
						}

						// Each metadata entry becomes its own event_metadata row, keyed by the new
						// event id.
						for (Map.Entry entry : Collections.unmodifiableMap(event.b()).entrySet()) {
							ContentValues contentValues4 = new ContentValues();
							contentValues4.put("event_id", eventId);
							contentValues4.put("name", (String) entry.getKey());
							contentValues4.put("value", (String) entry.getValue());
							database.insert("event_metadata", (String)null, contentValues4);
						}
						result = eventId;
					}
					return result;
				}
			default:
				{
					final x9.p_2 store = (x9.p_2) owner;
					final Map<String, List<t9.c_2>> map = (Map<String, List<t9.c_2>>) first;
					final t9.a_2.a_3 eventStoreSnapshotBuilder = (t9.a_2.a_3) second;
					Cursor rows = (Cursor) input;

					n9.c_2 logger = x9.p_2.h;
					store.getClass();
					// Column 0 is the log source name, column 1 the reason code and column 2 the
					// count. Codes 1–6 map to named reasons. Code 0 and unknown codes become
					// REASON_UNKNOWN, and unknown codes are also logged.
					while (rows.moveToNext()) {
						final String string = rows.getString(0);
						final int reasonCode = rows.getInt(1);
						t9.c_2.a_2 reason = t9.c_2.a_2.REASON_UNKNOWN;
						if (reasonCode != 0) {
							if (reasonCode == 1) {
								reason = t9.c_2.a_2.MESSAGE_TOO_OLD;
							} else if (reasonCode == 2) {
								reason = cacheFull;
							} else if (reasonCode == 3) {
								reason = t9.c_2.a_2.PAYLOAD_TOO_BIG;
							} else if (reasonCode == 4) {
								reason = t9.c_2.a_2.MAX_RETRIES_REACHED;
							} else if (reasonCode == 5) {
								reason = t9.c_2.a_2.INVALID_PAYLOD;
							} else if (reasonCode == 6) {
								reason = t9.c_2.a_2.SERVER_ERROR;
							} else {
								u9.a_2.a(reasonCode, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
							}
						}
						long amount = rows.getLong(2);
						// Rows are grouped by name, and a list is created the first time a name
						// appears.
						if (!map.containsKey(string)) {
							map.put(string, new ArrayList<t9.c_2>());
						}
						map.get(string).add(new t9.c_2(amount, reason));
					}

					// Each name yields one t9.d_2 holding an unmodifiable view of its list.
					for (final Map.Entry<String, List<t9.c_2>> entry2 : map.entrySet()) {
						int initValue = t9.d_2.c;
						t9.d_2 logEventDropped = new t9.d_2(entry2.getKey(), Collections.unmodifiableList(entry2.getValue()));
						eventStoreSnapshotBuilder.b.add(logEventDropped);
					}
					long clockValue = store.d.a();
					final SQLiteDatabase database = store.l();
					// The read runs inside a transaction. endTransaction in finally closes it even
					// if the query throws, and it rolls back unless setTransactionSuccessful was
					// reached.
					database.beginTransaction();
					f_2 globalLogEventState;
					try {
						globalLogEventState = (f_2) x9.p_2.v(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]),
								new o_2(clockValue));
						database.setTransactionSuccessful();
					} finally {
						database.endTransaction();
					}
					eventStoreSnapshotBuilder.a = globalLogEventState;
					long simpleQueryForLong = store.l().compileStatement("PRAGMA page_count").simpleQueryForLong();
					long numberOfBytes = store.l().compileStatement("PRAGMA page_size").simpleQueryForLong() * simpleQueryForLong;
					long sizeAsBytes = e_2.a.b;
					// Storage metrics pair the current size, computed as in kind 2, with e_2.a.b
					// as the second value.
					t9.e_2 storageMetrics = new t9.e_2(numberOfBytes, sizeAsBytes);
					eventStoreSnapshotBuilder.c = new t9.b_2(storageMetrics);
					eventStoreSnapshotBuilder.d = store.g.get();
					// The snapshot is built from the four builder fields once all of them have
					// been filled.
					return new t9.a_2(eventStoreSnapshotBuilder.a, Collections.unmodifiableList(eventStoreSnapshotBuilder.b), eventStoreSnapshotBuilder.c, eventStoreSnapshotBuilder.d);
				}
		}
	}

	@Override
	public final void invoke(Object obj) {
		final int kind = this.kind;
		final Object first = this.first;
		final Object second = this.second;
		final Object owner = this.owner;
		// Kinds 0 and 1 pass the three captured objects, plus the argument cast to b_2, to a_2
		// methods. Other kinds treat the argument as ca.b_2 and call m0.
		switch(kind) {
			case 0:
				{
					a_2.N((b_2.a_2) owner, (ad_2) first, (h_2) second, (b_2) obj);
					return;
				}
			case 1:
				a_2.l((b_2.a_2) owner, (com.applovin.exoplayer2.v_2) first, (com.applovin.exoplayer2.c.h_2) second, (b_2) obj);
				return;
			default:
				((ca.b_2) obj).m0();
				return;
		}
	}

	@Override
	public final void onSuccess(Object obj) {
		final yf.b_2 publisher = (yf.b_2) this.owner;
		final Task task = (Task) this.first;
		final ag.f_2 subscriber = (ag.f_2) this.second;
		// The callback's own argument is not read. The captured task's result is converted
		// instead.
		final xf.d_2 update = (xf.d_2) obj;
		publisher.getClass();
		try {
			final xf.d_2 result = (xf.d_2) task.getResult();
			// A null result publishes nothing.
			if (result != null) {
				final ag.c_2 rolloutsState = publisher.b.a(result);
				// The converted state is delivered to the subscriber through the publisher's
				// executor c, not on the calling thread.
				publisher.c.execute(new j0_2(9, subscriber, rolloutsState));
			}
		} catch (wf.h_2 exception) {
			Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", exception);
		}
	}
}
