#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder.
#  - unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and target/aar-test (test);
#  - puts their classes where Maven's class paths already look: target/classes, target/test-classes;
#  - runs Debian's aapt over src/main/res and every main AAR's res/: R.java for the app's package and
#    each library's package -> target/generated-sources/r, binary resources -> target/resources.ap_.
set -euo pipefail
shopt -s nullglob
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/generated-sources/apklib"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=(com.velvoza.library)
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  if [[ $aar == "$T"/aar-test/* ]]; then
    out="$T/test-classes"
  else
    out="$T/classes"
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$out"; done
done
for lib in "$T"/aar/*.apklib; do  # apklib = sources + res: compile src/ with the app
  d="$T/aar-x/$(basename "$lib" .apklib)"
  unzip -qo "$lib" -d "$d"
  mkdir -p "$T/generated-sources/apklib"; cp -r "$d/src/." "$T/generated-sources/apklib/"
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
