/*
 * Keeps reminders in memory as an array packed from the front with no gaps. The array is loaded
 * from the "reminders" record store when the object is built and written back by save. The
 * constructor registers the instance in Resources.reminderStore. Reminders are added, replaced or
 * removed by their (year, day, month) date, and the array grows by 10 when full. Each record is
 * four header bytes followed by the reminder bytes.
 */
package calendar;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Resources;
import unnamed.TextLayout;

public final class ReminderStore
{
	DataBlock[] reminders = null;

	public ReminderStore() {
		// Opening without create throws when the store does not exist, which leaves the array
		// null, so the fallback below makes an empty one.
		try { RecordStore r = RecordStore.openRecordStore("reminders", false);
			int recordCount = r.getNumRecords();
			this.reminders = new DataBlock[recordCount + 10];
			int index = 0;
			// Record layout: year / 100, year % 100, day, month, then the reminder bytes;
			// the records are read from the newest ID down, past the IDs that a save has let go
			for (int i = r.getNextRecordID() - 1; index < recordCount; i--) {
				byte[] temp;
				try {
					temp = r.getRecord(i);
				} catch (InvalidRecordIDException e) {
					continue;
				}
				// Example: bytes 13 and 87 give year 1387.
				int fY = temp[0] * 100;
				fY += temp[1];
				int fD = temp[2];
				int fM = temp[3];
				byte[] buffer = new byte[temp.length - 4];
				for (int j = 0; j < buffer.length; j++) {
					buffer[j] = temp[(4 + j)];
				}

				this.reminders[(index++)] = new DataBlock(fY, fD, fM, buffer);
			}
			r.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
		}
		catch (InvalidRecordIDException e) {
		}
		catch (RecordStoreException e) {
		}
		if (this.reminders == null) {
			this.reminders = new DataBlock[10];
		}

		Resources.reminderStore = this;
	}

	public final String[] getLabels()
	{
		// Counts entries, then fills the result from its end, so labels come out in reverse array
		// order; reading reminders by result positions relies on the entries being packed at the
		// front.
		int count = 0;
		for (int i = 0; i < this.reminders.length; i++) {
			if (this.reminders[i] != null)
				count++;
		}
		String[] arr = new String[count];
		for (int i = 0; i < arr.length; i++) {
			if (this.reminders[i] != null) {
				count--;
				arr[count] = TextLayout.toArabicDigits(this.reminders[i].year + "/" + this.reminders[i].day + "/" + this.reminders[i].month);
			}

		}

		return arr;
	}

	public final void setReminder(int year, int day, int month, byte[] buffer) {
		int i;
		// An empty buffer removes the reminder for that date
		if (buffer.length == 0) {
			for (i = 0; i < this.reminders.length; i++) {
				// The scan stops at the first empty slot since entries are packed; removal shifts
				// later entries down by one and clears the last slot, which keeps them packed.
				if (this.reminders[i] == null) break;
				if ((this.reminders[i].month == month) && (this.reminders[i].day == day) && (this.reminders[i].year == year)) {

					for (int j = i + 1; j < this.reminders.length; j++) {
						this.reminders[(j - 1)] = this.reminders[j];
					}
					this.reminders[(this.reminders.length - 1)] = null;
				}
			}
			return;
		}
		for (i = 0; i < this.reminders.length; i++) {
			// Replaces the reminder of a matching date, or takes the first empty slot; with packed
			// entries no stored match can lie past that slot.
			if ((this.reminders[i] == null) || ((this.reminders[i].month == month) && (this.reminders[i].day == day) && (this.reminders[i].year == year)))

			{
				this.reminders[i] = new DataBlock(year, day, month, buffer);
				return;
			}
		}
		// Full array: grow it by 10 and put the new entry at the old length, so 10 slots become 20
		// with the entry at index 10.
		DataBlock[] newRem = new DataBlock[this.reminders.length + 10];
		for (i = 0; i < this.reminders.length; i++) {
			newRem[i] = this.reminders[i];
		}
		newRem[i] = new DataBlock(year, day, month, buffer);
		this.reminders = newRem;
	}

	public final void save()
	{
		try {
			RecordStore r = RecordStore.openRecordStore("reminders", true);
			// The old records go only once all the new ones are written; if one fails, the new ones go
			int first = r.getNextRecordID();
			boolean written = false;
			try {
				for (int i = 0; (i < this.reminders.length) && (this.reminders[i] != null); i++) {
					byte[] buffer = new byte[this.reminders[i].bytes.length + 4];
					buffer[0] = (byte)(this.reminders[i].year / 100);
					buffer[1] = (byte)(this.reminders[i].year % 100);
					buffer[2] = (byte)this.reminders[i].day;
					buffer[3] = (byte)this.reminders[i].month;
					for (int j = 0; j < this.reminders[i].bytes.length; j++) {
						buffer[(4 + j)] = this.reminders[i].bytes[j];
					}
					r.addRecord(buffer, 0, buffer.length);
				}
				written = true;
			} finally {
				RecordEnumeration records = r.enumerateRecords(null, null, false);
				while (records.hasNextElement()) {
					int id = records.nextRecordId();
					// If written is true, deletes IDs below first, the old set; otherwise deletes
					// IDs from first up, the partial new set. Example: with first = 5 and every
					// write done, the remaining IDs 1..4 are deleted.
					if ((id < first) == written) {
						r.deleteRecord(id);
					}
				}
				r.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		}
	}
}
