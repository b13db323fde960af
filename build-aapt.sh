#!/bin/bash
# Unpacks the AARs and the PullToRefresh apklib, puts the AARs' classes on the class path and runs Debian's aapt
# over the app's res/ and the libraries' res/: R.java for every package and target/resources.ap_ for Robolectric.
# usage: build-aapt.sh <basedir> <targetdir> [framework-res.apk]
set -euo pipefail
base=$1; target=$2
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r"
unz() { if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
for f in "$target"/aar-files/all/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar); d="$target/aars/$n"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unz "$f" "$d"; fi
done
res_args=(-S "$base/src/main/res")          # the first -S wins on conflicts: the app's own res first
pkgs=()
for f in "$target"/aar-files/main/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar); d="$target/aars/$n"
  [ -f "$d/classes.jar" ] && unz "$d/classes.jar" "$target/classes"
  for j in "$d"/libs/*.jar; do [ -e "$j" ] && unz "$j" "$target/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then                # library code uses its own R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case " ${pkgs[*]-} " in *" $p "*) ;; *) [ -n "$p" ] && pkgs+=("$p");; esac
  fi
done
for f in "$target"/aar-files/apklib/*.apklib; do   # source libraries: src/ is compiled with the app
  [ -e "$f" ] || continue
  n=$(basename "$f" .apklib); d="$target/apklibs/$n"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unz "$f" "$d"; fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf "$target/classes/META-INF/MANIFEST.MF"
asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" "${extra[@]}" \
  -I "$FRAMEWORK_RES" -J "$target/generated-sources/r" -F "$target/resources.ap_"
