#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes into target/classes
# and makes R (com.ixrenix.xtion.R and the libraries' R) with aapt from the app's and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
top=$PWD
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in target/aar/*.aar; do
	d=${aar%.aar}
	if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
		rm -rf "$d" && mkdir -p "$d"
		(cd "$d" && jar xf "$top/$aar")
		for j in "$d"/classes.jar "$d"/libs/*.jar; do
			[ -f "$j" ] && (cd target/classes && jar xf "$top/$j")
		done
		rm -rf target/classes/META-INF
	fi
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		res+=(-S "$d/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
	fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
	-I "$framework" -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
