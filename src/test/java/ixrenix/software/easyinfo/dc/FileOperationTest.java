package ixrenix.software.easyinfo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.model.Entity;

/**
 * FileManager 把定位记录逐条追加到应用目录下 location_record/&lt;账号&gt; 文件中。
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationTest {

	private static Entity.GISDataObj gis(int longitude, int latitude) {
		Entity.GISDataObj obj = new Entity().new GISDataObj();
		obj.longitude = longitude;
		obj.latitude = latitude;
		obj.usernumber = 1001;
		obj.recordtime = new Date(1700000000000L);
		return obj;
	}

	@Test
	public void writeAppendReadAndListANamedFile() {
		FileManager.deleteLocateRecord(1001);
		assertTrue(FileManager.addLocationRecord(1001, gis(113264385, 23129112)));
		assertTrue(FileManager.addLocationRecord(1001, gis(116407526, 39904030)));

		assertTrue(new File(LogicConsts.PATH + "location_record/1001").isFile());
		assertTrue(Arrays.asList(new FileOperation("location_record", null).getFileList()).contains("1001"));
		Entity.GISDataObj[] read = FileManager.readLocationRecord(1001);
		assertEquals(2, read.length);
		assertEquals(113264385, read[0].longitude);
		assertEquals(39904030, read[1].latitude);
		assertEquals(new Date(1700000000000L), read[1].recordtime);

		FileOperation file = new FileOperation("location_record", null);
		file.initFile("1001");
		ProtocolStream stream = new ProtocolStream();
		Entity.write(stream, gis(1, 2));
		assertTrue(file.addLine(stream.toArray()));
		assertEquals(1, FileManager.readLocationRecord(1001).length);

		assertTrue(FileManager.deleteLocateRecord(1001));
		assertNull(FileManager.readLocationRecord(1001));
	}

	/** 联系人文件名为企业号接用户号；清除企业 12 的联系人不碰企业 5120 的 */
	@Test
	public void clearingOneEnterprisesContactsKeepsTheOthers() {
		assertTrue(FileManager.writeContactData(contact(345), 1001, 12));
		assertTrue(FileManager.writeContactData(contact(3), 1001, 5120));
		assertTrue(FileManager.deleteAllContactData(1001, 12));
		assertNull(FileManager.readContactData(1001, 345, 12));
		assertNotNull(FileManager.readContactData(1001, 3, 5120));
	}

	private static Entity.ContactObj contact(int usernumber) {
		Entity entity = new Entity();
		Entity.ContactObj contact = entity.new ContactObj();
		contact.userinfo = entity.new UserInfoObj();
		contact.userinfo.usernumber = usernumber;
		return contact;
	}
}
