package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.model.Entity;
import server.StandInServer.Handler;

/**
 * 服务器替身：图片与主题包文件。启动时由数据文件生成经 HTTP 提供的文件——
 * [pictures] 的每行一张 PNG（宽、高，颜色为以逗号分隔的若干 RRGGBB，各占等宽的竖条），
 * [themepacks] 的每组行（同一 pack 路径）一个主题包：DictionaryObj 数组（Itemcode 键，Itemname 值），
 * 值写作 picture:路径 时为该图片 PNG 的 Base64。分块上传、图片上传与数据源命令见 BusinessCommands。
 */
final class MediaCommands {

	private MediaCommands() {
	}

	static void register(Map<Short, Handler> h, Store store) {
		try {
			for (Store.Row row : store.rows("pictures")) {
				store.files.put(row.s("path"), picture(row.i("width"), row.i("height"), row.s("color")));
			}
			Map<String, List<Entity.DictionaryObj>> packs = new LinkedHashMap<String, List<Entity.DictionaryObj>>();
			for (Store.Row row : store.rows("themepacks")) {
				String value = row.s("value");
				if (value.startsWith("picture:")) {
					byte[] png = store.files.get(value.substring(8));
					value = png == null ? "" : Base64.getEncoder().encodeToString(png);
				}
				packs.computeIfAbsent(row.s("pack"), k -> new ArrayList<Entity.DictionaryObj>())
						.add(Build.dic(row.s("code"), value));
			}
			for (Map.Entry<String, List<Entity.DictionaryObj>> pack : packs.entrySet()) {
				ProtocolStream stream = new ProtocolStream();
				Entity.write(stream, pack.getValue().toArray(new Entity.DictionaryObj[0]));
				store.files.put(pack.getKey(), stream.toArray());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** width × height 的 PNG，按 colors 分成等宽的竖条 */
	static byte[] picture(int width, int height, String colors) throws IOException {
		String[] parts = colors.split(",");
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (int i = 0; i < parts.length; i++) {
			g.setColor(new Color(Integer.parseInt(parts[i].trim(), 16)));
			g.fillRect(width * i / parts.length, 0, width * (i + 1) / parts.length - width * i / parts.length, height);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
