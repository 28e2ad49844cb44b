package ixrenix.software.easyinfo.dc;

import static org.junit.Assert.assertEquals;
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
}
